package de.l11n.gettext.provider

import java.nio.file.Path

/**
 * The gettext binaries lie in one folder.
 */
class DirectoryGettextBinaryProvider(override val basePath: Path) : GettextBinaryProvider
