// Stand-in for the Facebook SDK's GraphResponse: the outcome of a GraphRequest; callers read nothing from it.
package com.facebook;

public class GraphResponse {
}
