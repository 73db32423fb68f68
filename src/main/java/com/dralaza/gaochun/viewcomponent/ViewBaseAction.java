/*
 * Contract for components that can be shown and hidden on demand.
 */
package com.dralaza.gaochun.viewcomponent;

public interface ViewBaseAction {
	public void show();

	public void hide();


}
