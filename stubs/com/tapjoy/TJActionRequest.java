// Stand-in for com.tapjoy.TJActionRequest (Tapjoy SDK, served by no registry here): a purchase or
// reward request from placement content; none arises, as no content loads.
package com.tapjoy;

public interface TJActionRequest {}
