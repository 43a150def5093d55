// Stands in for IndicatorSeekBar's com.warkiz.widget.SeekParams: the state reported while seeking.
package com.warkiz.widget;

public class SeekParams {

    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
