/*
 * Click handler for one picture slot on a ResourcePageFragment page. On click it shows the
 * fragment's progress dialog, then starts PuzzleSolveActivity with the fragment's difficulty, file
 * path, category and grid type, plus the resource id in slot 5.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

/**
 * Opens PuzzleSolveActivity for the image at index 5 of resIds; resIds needs at least six entries
 * or the click throws.
 */
class ResourcePageClickListener5 implements View.OnClickListener
	{
	final ResourcePageFragment fragment;

	ResourcePageClickListener5(ResourcePageFragment fragment)
		{
		this.fragment = fragment;
		}

	public void onClick(View v)
		{
		// The progress dialog is shown before launching, and this listener never dismisses it.
		this.fragment.progressDialog.show();
		// Every extra is read from the fragment at click time, not when the listener is built.
		// Changes the fragment makes to these fields later are therefore sent along.
		Intent intent = new Intent(this.fragment.getActivity(), PuzzleSolveActivity.class);
		intent.putExtra("difficulty", this.fragment.difficulty);
		intent.putExtra("filepath", this.fragment.filePath);
		intent.putExtra("category", this.fragment.category);
		intent.putExtra("resid", this.fragment.resIds[5]);
		intent.putExtra("gridtype", this.fragment.gridType);
		this.fragment.startActivity(intent);
		}
	}
