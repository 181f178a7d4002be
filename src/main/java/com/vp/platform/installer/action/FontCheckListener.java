/*
 * Reads process output lines and collects invalid font names into a shared collection. An "S:"
 * line stores its font name as pending in the one-element array currentFont, which is shared with
 * the caller, and restarts the timer. An "E:" line settles the pending font and stops the timer.
 */
package com.vp.platform.installer.action;

import java.util.Collection;

import javax.swing.Timer;

import app.update.Log;
import app.update.ProcessOutputListener;

class FontCheckListener implements ProcessOutputListener {
	final String[] currentFont;
	final Collection invalidFonts;
	final Timer checkTimer;
	final PostInstallAction installAction;

	FontCheckListener(PostInstallAction installAction, String[] currentFont, Collection invalidFonts,
			Timer checkTimer) {
		super();
		this.installAction = installAction;
		this.currentFont = currentFont;
		this.invalidFonts = invalidFonts;
		this.checkTimer = checkTimer;
	}

	public void onOutput(String line) {
		if (line.startsWith("S:")) {
			// If a font is still pending when a new "S:" line arrives, it never got a matching
			// "E:" line, so it is counted as invalid.
			if (currentFont[0] != null) {
				invalidFonts.add(currentFont[0]);
				Log.warn("Invalid font: " + currentFont[0]);
			}
			currentFont[0] = line.substring("S:".length());
			checkTimer.restart();
		} else if (line.startsWith("E:")) {
			String font = line.substring("E:".length());
			if (currentFont[0] == null) {
				invalidFonts.add(font);
				Log.warn("Invalid font: " + font);
			} else if (!currentFont[0].equals(font)) {
				invalidFonts.add(currentFont[0]);
				Log.warn("Invalid font: " + currentFont[0]);
				invalidFonts.add(font);
				Log.warn("Invalid font: " + font);
				currentFont[0] = null;
			} else {
				currentFont[0] = null;
			}
			checkTimer.stop();
		}
	}

	public void onError(String line) {
		Log.warn("font checking error: " + line);
	}
}
