// Stand-in for paylib's save-card screen handler, built by SaveCardScreenFactory.
package com.obvator.paylib.paylibnative.ui.domain.savecardscreen

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory

class SaveCardScreenHandler(val loggerFactory: PaylibLoggerFactory)
