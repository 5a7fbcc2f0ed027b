/*
 * Serializable holder for an image's original path, its processed path, its text labels and a
 * clone flag.
 */
package com.cydetec.support.oss.bean;

import java.io.Serializable;
import java.util.List;

//上传组件接收传来的对象
public class ImageInfo implements Serializable {
  public String path;//原文件
  public String processedPath;//裁剪、马赛克

  //文字水印
  public List<ImageLabel> labels;

  //标记是否是克隆对象
  public boolean clone;
}
