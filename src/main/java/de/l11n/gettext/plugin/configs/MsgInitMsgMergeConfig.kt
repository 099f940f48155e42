package de.l11n.gettext.plugin.configs

/**
 * msginit and msgmerge configuration
 */
class MsgInitMsgMergeConfig
