package de.l11n.gettext.plugin.configs

/**
 * msgfmt configuration
 */
class MsgFmtConfig
