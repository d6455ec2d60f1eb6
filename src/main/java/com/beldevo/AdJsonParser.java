package com.beldevo;

/**
 * Marks the ad JSON parsers. It declares none of them: an interface's methods are public, while
 * SdkBase declares its parsers package-private.
 */
interface AdJsonParser
{
}
