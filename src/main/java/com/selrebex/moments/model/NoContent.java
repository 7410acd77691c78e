package com.selrebex.moments.model;

/**
 * NoContent
 */

public class NoContent {

}
