// Stand-in for Matisse's ImageEngine: the thumbnail loader handed to the picker. The system
// picker draws its own thumbnails, so nothing is ever asked of it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
