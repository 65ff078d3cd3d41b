package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

/**
 * Opens PuzzleSolveActivity for slot 0. It passes the resource id as "resid" instead of a file
 * name, and reads the extras from the fragment when clicked.
 */
class ResourcePageClickListener0 implements View.OnClickListener {
	final ResourcePageFragment fragment;

	ResourcePageClickListener0(ResourcePageFragment resourcePageFragment) {
		this.fragment = resourcePageFragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.progressDialog.show();
		Intent intent = new Intent(this.fragment.getActivity(),
				PuzzleSolveActivity.class);
		intent.putExtra("difficulty", this.fragment.difficulty);
		intent.putExtra("filepath", this.fragment.filePath);
		intent.putExtra("category", this.fragment.category);
		intent.putExtra("resid",
				this.fragment.resIds[0]);
		intent.putExtra("gridtype", this.fragment.gridType);
		this.fragment.startActivity(intent);
	}
}
