/*
 * Serializable label that places a text value at an x/y position, with an optional direction.
 */
package com.cydetec.support.oss.bean;

import java.io.Serializable;

/**
 * 图片标签
 */
public class ImageLabel implements Serializable {
  //旋转图标方向
  public int direction;
  //x轴坐标
  public int positionX;
  //y轴坐标
  public int positionY;
  //文字值
  public String value;

  /**
   * Leaves every field at its default: 0 for the ints and null for value.
   */
  public ImageLabel() {
  }

  /**
   * Leaves direction at its default of 0.
   */
  public ImageLabel(int positionX, int positionY, String value) {
    this.positionX = positionX;
    this.positionY = positionY;
    this.value = value;
  }

  public ImageLabel(int direction, int positionX, int positionY, String value) {
    this.direction = direction;
    this.positionX = positionX;
    this.positionY = positionY;
    this.value = value;
  }


}
