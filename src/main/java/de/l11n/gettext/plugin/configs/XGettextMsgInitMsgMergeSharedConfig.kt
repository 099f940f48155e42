package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.ColorType
import de.l11n.gettext.nativeparams.Sorting
import java.io.File

/**
 * Settings that xgettext shares with msginit and msgmerge
 */
class XGettextMsgInitMsgMergeSharedConfig(

    val addLocation:        Boolean = true,
    val useCEscape:         Boolean = false,

    val color:              ColorType = ColorType.AUTO,
    val colorStyle:         File? = null,

    val forcePo:            Boolean = false,
    val indent:             Boolean = false,
    val strict:             Boolean = false,
    val propertiesOutput:   Boolean = false,
    val stringTableOutput:  Boolean = false,

    val width:              Int = 0,
    val noWrap:             Boolean = false,

    val sorting:            Sorting = Sorting.NONE
)
