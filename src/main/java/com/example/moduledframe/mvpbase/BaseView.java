package com.example.moduledframe.mvpbase;

/**
 * Marker for anything a presenter can be attached to; the contracts' View interfaces extend it.
 */
public interface BaseView {
}
