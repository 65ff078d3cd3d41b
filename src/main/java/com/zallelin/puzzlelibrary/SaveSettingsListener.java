/*
 * Saves the level and grid choices from the Settings screen when clicked. Each checked radio
 * button is compared by reference against the button fields held in Settings and turned into a
 * Difficulty or ImageMode string under the LEVEL or GRIDTYPE key. A button that matches none of
 * the listed fields writes nothing, so the stored value stays unchanged. The carousel refresh flag
 * is always set, then the edits are committed and Settings is closed.
 */
package com.zallelin.puzzlelibrary;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zallelin.puzzlelibrary.model.Difficulty;
import com.zallelin.puzzlelibrary.model.ImageMode;
import com.zallelin.puzzlelibrary.model.PuzzleStyle;
import com.zallelin.puzzlelibrary.model.SettingKey;

class SaveSettingsListener implements View.OnClickListener
	{
	final Settings settings;
	
	
	SaveSettingsListener(Settings settings)
		{
		this.settings = settings;
		}

	public void onClick(View v)
		{
		int selectedRadioID = this.settings.levelGroup.getCheckedRadioButtonId();
		SharedPreferences.Editor editor = this.settings.prefs.edit();
		// selectedRadio is reused to hold whichever button is checked. If none is checked, no branch
		// matches and no level is written.
		this.settings.selectedRadio = (RadioButton) this.settings.findViewById(selectedRadioID);

		// Baby puzzles accept only the baby or child level and never save a grid type; any other
		// checked button writes no level.
		if (this.settings.puzzleType == PuzzleStyle.BABY)
			{
			if (this.settings.selectedRadio == this.settings.radioLevelBaby)
				editor.putString(SettingKey.LEVEL.toString(), Difficulty.BABY.toString());
			else if (this.settings.selectedRadio == this.settings.radioLevelChild) editor.putString(SettingKey.LEVEL.toString(), Difficulty.CHILD.toString());
			}
		else
			{
			if (this.settings.selectedRadio == this.settings.radioLevelChild)
				editor.putString(SettingKey.LEVEL.toString(), Difficulty.CHILD.toString());
			else if (this.settings.selectedRadio == this.settings.radioLevelEasy)
				editor.putString(SettingKey.LEVEL.toString(), Difficulty.EASY.toString());
			else if (this.settings.selectedRadio == this.settings.radioLevelMedium)
				editor.putString(SettingKey.LEVEL.toString(), Difficulty.MEDIUM.toString());
			else if (this.settings.selectedRadio == this.settings.radioLevelHard) editor.putString(SettingKey.LEVEL.toString(), Difficulty.HARD.toString());

			// The grid group is looked up again here, and its checked button replaces the level
			// button held in selectedRadio.
			this.settings.gridTypeGroup = (RadioGroup) this.settings.findViewById(ViewIds.radioGridTypeGroup);
			selectedRadioID = this.settings.gridTypeGroup.getCheckedRadioButtonId();
			this.settings.selectedRadio = (RadioButton) this.settings.findViewById(selectedRadioID);

			if (this.settings.selectedRadio == this.settings.radioGridImageAndGrid)
				editor.putString(SettingKey.GRIDTYPE.toString(), ImageMode.IMAGEANDGRID.toString());
			else if (this.settings.selectedRadio == this.settings.radioGridOnly)
				editor.putString(SettingKey.GRIDTYPE.toString(), ImageMode.ONLYGRID.toString());
			else if (this.settings.selectedRadio == this.settings.radioGridNothing) editor.putString(SettingKey.GRIDTYPE.toString(), ImageMode.NOTHING.toString());

			}

		editor.putBoolean(SettingKey.REFRESHCAROUSEL.toString(), true);
		// commit writes synchronously, so the preferences are stored before finish closes the
		// screen.
		editor.commit();
		this.settings.finish();
		}
	}
