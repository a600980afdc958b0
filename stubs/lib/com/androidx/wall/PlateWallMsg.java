// Stand-in for the ad SDK's wallpaper/wall EventBus message (read as .code and getType()).
package com.androidx.wall;

public class PlateWallMsg {
    private final int code;
    private final int type;

    public PlateWallMsg(int code, int type) {
        this.code = code;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
