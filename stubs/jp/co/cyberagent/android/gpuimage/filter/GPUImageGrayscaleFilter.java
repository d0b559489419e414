// Stand-in for GPUImage's GPUImageGrayscaleFilter (a filter with no settings).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
