// Stand-in for iFlytek's speech SDK (not served by any registry): the speaking progress callback.
package com.iflytek.cloud;

public interface SynthesizerListener {
}
