// Stand-in for the Fyber (Digital Turbine) banner events listener type.
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdViewEventsListener {
}
