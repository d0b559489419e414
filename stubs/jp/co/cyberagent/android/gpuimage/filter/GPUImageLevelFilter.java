// Stand-in for the GPUImage level filter the sketch effect uses; it only stores its level.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLevelFilter extends GPUImageFilter {

    private float level;

    public void setLevel(float level) {
        this.level = level;
    }
}
