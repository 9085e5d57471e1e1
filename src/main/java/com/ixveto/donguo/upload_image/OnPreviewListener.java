package com.ixveto.donguo.upload_image;

/**
 * Told by an AddPicLayout when a picture's preview closes and when the add cell is tapped.
 */
public interface OnPreviewListener {
	/**
	 * @param itemPosition the picture's index in the layout's paths
	 * @param isPhotoUsed  false if the picture was deleted in the preview
	 */
	void onPreview(int itemPosition, boolean isPhotoUsed);

	/** Asks for one more picture to be picked and added to the paths. */
	void onPick();
}
