package com.elmerel.cd.contentUpdate;

import com.elmerel.monitor.swing.BoundPropertiesProgressState;

/**
 * This indicates that a new version of the content patch is available.
 * This event contains a progress state that the GUI can render with
 * a progress bar.
 */
public class UpdateRequiredEvent {

	private BoundPropertiesProgressState _progressState=null;
	
	/**
	 * Holds the state that the running update reports into; the GUI attaches its progress bar
	 * listener to it.
	 */
	public UpdateRequiredEvent(BoundPropertiesProgressState state ){
		_progressState=state;
	}
	
	public BoundPropertiesProgressState getProgressState(){
		return _progressState;
	}
}
