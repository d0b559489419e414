// Stand-in for the GPUImage line (sketch edge) filter the sketch effect uses; it only stores its
// line size.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLineFilter extends GPUImageFilter {

    private float lineSize;

    public GPUImageLineFilter(float lineSize) {
        this.lineSize = lineSize;
    }

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }
}
