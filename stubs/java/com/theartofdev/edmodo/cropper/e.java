// Stand-in for Android-Image-Cropper (library not served): CropImageOptions under the
// obfuscated name e that MiPerfilPhotoObserver uses.
package com.theartofdev.edmodo.cropper;

public class e extends CropImageOptions {
}
