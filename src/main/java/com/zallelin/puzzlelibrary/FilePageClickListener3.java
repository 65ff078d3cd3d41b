/*
 * Opens PuzzleSolveActivity for the fourth file on a FilePageFragment page, with the same extras
 * as the other file listeners.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class FilePageClickListener3 implements View.OnClickListener {
	final FilePageFragment fragment;

	FilePageClickListener3(FilePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.progressDialog.show();
		Intent intent = new Intent(this.fragment.getActivity(),
				PuzzleSolveActivity.class);
		intent.putExtra("difficulty", this.fragment.difficulty);
		intent.putExtra("filepath", this.fragment.filePath);
		intent.putExtra("category", this.fragment.category);
		// Index 3 must match the slot: onCreateView wires this to imageView4 only when fileNames
		// holds at least four names.
		intent.putExtra("filename",
				(String) this.fragment.fileNames.get(3));
		intent.putExtra("gridtype", this.fragment.gridType);
		this.fragment.startActivity(intent);
	}
}
