/*
 * Opens PuzzleSolveActivity for the fifth file on a FilePageFragment page, sending the five
 * settings extras the fragment holds.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class FilePageClickListener4 implements View.OnClickListener {
	final FilePageFragment fragment;

	FilePageClickListener4(FilePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Values are read from the fragment when the click happens, not copied when the listener
		// is built.
		this.fragment.progressDialog.show();
		Intent intent = new Intent(this.fragment.getActivity(),
				PuzzleSolveActivity.class);
		intent.putExtra("difficulty", this.fragment.difficulty);
		intent.putExtra("filepath", this.fragment.filePath);
		intent.putExtra("category", this.fragment.category);
		// Index 4 is valid because this listener is attached only when fileNames has five or more
		// entries.
		intent.putExtra("filename",
				(String) this.fragment.fileNames.get(4));
		intent.putExtra("gridtype", this.fragment.gridType);
		this.fragment.startActivity(intent);
	}
}
