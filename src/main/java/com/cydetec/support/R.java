package com.cydetec.support;

public final class R {

  private R() {
  }
}
