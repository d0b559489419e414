// Stand-in for Matisse's GlideEngine: the Glide-backed ImageEngine the app hands to the picker.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
