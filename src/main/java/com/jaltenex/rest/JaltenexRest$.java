/*
 * Declares an empty public class with no members.
 */
package com.jaltenex.rest;

public class JaltenexRest$ {
}
