package de.l11n.gettext.provider

import java.nio.file.Path

/**
 * Tells where the gettext binaries are.
 */
interface GettextBinaryProvider {

    val basePath: Path

}
