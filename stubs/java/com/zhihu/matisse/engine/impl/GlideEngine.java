/*
 * Stand-in for Matisse 0.5's GlideEngine. The system picker draws its own thumbnails, so the
 * engine is only recorded by SelectionCreator.imageEngine.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
