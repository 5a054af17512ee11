/* Replaces the outside image/video chooser library, which no registry serves: only what AN_Gallery calls. */
package com.kbeanie.imagechooser.api;

public interface MediaChooserListener extends ImageChooserListener, VideoChooserListener {
}
