/**
 * Exports the GUI and calendar logic packages; needs the desktop and logging modules.
 */
module de.talnenor.kalender {
	requires java.desktop;
	requires java.logging;
	requires java.base;
	
	exports de.talnenor.twrente;
	exports de.talnenor.kalender.logic;
	
}
