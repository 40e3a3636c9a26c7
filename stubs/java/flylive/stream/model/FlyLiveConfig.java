// Stand-in for the FlyLive streaming SDK (flylive.stream, a vendor SDK no registry serves): the push settings.
package flylive.stream.model;

public class FlyLiveConfig {
    public enum ORIENTATION {ORIENTATION_LANDSCAPE, ORIENTATION_PORTRAIT}

    private ORIENTATION roatation = ORIENTATION.ORIENTATION_LANDSCAPE;
    private int backCameraDirectionMode;
    private int frontCameraDirectionMode;
    private String rtmpAddr;
    private int bitRate = 1500;

    /** A new settings object with the defaults (landscape, 1500 kbps). */
    public static FlyLiveConfig obtain() {
        return new FlyLiveConfig();
    }

    public ORIENTATION getRoatation() {
        return roatation;
    }

    public void setRoatation(ORIENTATION roatation) {
        this.roatation = roatation;
    }

    public int getBackCameraDirectionMode() {
        return backCameraDirectionMode;
    }

    public void setBackCameraDirectionMode(int mode) {
        this.backCameraDirectionMode = mode;
    }

    public int getFrontCameraDirectionMode() {
        return frontCameraDirectionMode;
    }

    public void setFrontCameraDirectionMode(int mode) {
        this.frontCameraDirectionMode = mode;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }

    public void setRtmpAddr(String rtmpAddr) {
        this.rtmpAddr = rtmpAddr;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }
}
