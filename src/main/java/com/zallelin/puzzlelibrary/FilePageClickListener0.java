/*
 * Starts PuzzleSolveActivity for the first thumbnail of a FilePageFragment page, copying the
 * fragment's settings into the Intent.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class FilePageClickListener0 implements View.OnClickListener {
	final FilePageFragment fragment;

	FilePageClickListener0(FilePageFragment filePageFragment) {
		this.fragment = filePageFragment;
	}

	@Override
	public void onClick(View v) {
		// The dialog is shown before the launch, and the fragment's onResume dismisses it when the
		// user comes back.
		this.fragment.progressDialog.show();
		Intent intent = new Intent(this.fragment.getActivity(),
				PuzzleSolveActivity.class);
		intent.putExtra("difficulty", this.fragment.difficulty);
		intent.putExtra("filepath", this.fragment.filePath);
		intent.putExtra("category", this.fragment.category);
		// FilePageFragment attaches this listener only when fileNames is non-empty, so position 0
		// exists.
		intent.putExtra("filename",
				(String) this.fragment.fileNames.get(0));
		intent.putExtra("gridtype", this.fragment.gridType);
		this.fragment.startActivity(intent);
	}
}
