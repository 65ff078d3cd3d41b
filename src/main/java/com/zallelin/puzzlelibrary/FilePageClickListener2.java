/*
 * Launches the puzzle for the third file slot of a FilePageFragment, reading the fragment's
 * package-private fields at click time.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class FilePageClickListener2 implements View.OnClickListener {
	final FilePageFragment fragment;

	FilePageClickListener2(FilePageFragment filePageFragment) {
		this.fragment = filePageFragment;
	}

	@Override
	public void onClick(View v) {
		// The dialog can't be cancelled, so it stays up until FilePageFragment.onResume closes it.
		this.fragment.progressDialog.show();
		Intent intent = new Intent(this.fragment.getActivity(),
				PuzzleSolveActivity.class);
		intent.putExtra("difficulty", this.fragment.difficulty);
		intent.putExtra("filepath", this.fragment.filePath);
		intent.putExtra("category", this.fragment.category);
		// Position 2 is fixed: onCreateView attaches this listener only when fileNames has more
		// than two entries.
		intent.putExtra("filename",
				(String) this.fragment.fileNames.get(2));
		intent.putExtra("gridtype", this.fragment.gridType);
		this.fragment.startActivity(intent);
	}
}
