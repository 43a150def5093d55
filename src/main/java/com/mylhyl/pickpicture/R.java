package com.mylhyl.pickpicture;

public final class R {
    private R() {
    }
}
