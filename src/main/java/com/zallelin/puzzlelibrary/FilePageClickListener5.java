/*
 * Opens PuzzleSolveActivity for the sixth and last file slot of a FilePageFragment page.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class FilePageClickListener5 implements View.OnClickListener {
	final FilePageFragment fragment;

	FilePageClickListener5(FilePageFragment fragment) {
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
		// Index 5 is the last slot the page wires up. The listener is attached only when fileNames
		// holds six or more names.
		intent.putExtra("filename",
				(String) this.fragment.fileNames.get(5));
		intent.putExtra("gridtype", this.fragment.gridType);
		this.fragment.startActivity(intent);
	}
}
