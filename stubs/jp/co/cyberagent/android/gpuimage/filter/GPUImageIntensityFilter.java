// Stand-in for the GPUImage intensity filter the sketch effect uses; it only stores its intensity.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageIntensityFilter extends GPUImageFilter {

    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
