package com.cydetec.support.oss.bean;

import java.util.List;

// bean对象
public class ImageBean {
  //文件url
  public String url;
  //文件路径
  public String path;
  //宽度
  public int width;
  //高度
  public int height;
  //坐标和文字水印
  public List<ImageLabel> labels;
}
