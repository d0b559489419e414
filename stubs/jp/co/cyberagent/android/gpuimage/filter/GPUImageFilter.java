// Stand-in for GPUImage's GPUImageFilter, the base of all filters. No shader: the GPUImage
// stand-in renders nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
