package com.amazon.cues.commons;

public final class R {
}
