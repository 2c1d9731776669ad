package com.melvivio.nfilter.command.view;

/**
 * Receives every keypad event: key input, delete, the pre/next/done buttons and a background tap
 * that closed the pad. The event code is the NFilterTO's focus.
 */
public interface NFilterOnClickListener {

	void onNFilterClick(NFilterTO to);
}
