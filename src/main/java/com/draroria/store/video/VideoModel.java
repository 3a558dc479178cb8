/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.draroria.store.video;

public class VideoModel {
}
