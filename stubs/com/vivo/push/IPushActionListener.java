// Stand-in for the Vivo push SDK action listener (vendor push SDK).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
