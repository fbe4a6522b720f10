package com.ironsource.mediationsdk.model;

/** Stand-in for IronSource's Placement (the ad service is not rebuilt); the helpers only name the type. */
public class Placement {
}
