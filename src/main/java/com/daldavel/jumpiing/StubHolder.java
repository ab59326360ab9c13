/*
 * Declares an empty final class with no members or behavior.
 */
package com.daldavel.jumpiing;

public final class StubHolder
{
}
