// Stand-in for the live SDK's image model (not served here): the project's files only pass it around.
package com.bytedance.android.live.base.model;

public class ImageModel {
}
