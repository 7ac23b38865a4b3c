// Stand-in for the COMLib SDK (not served by any registry): the kinds of call and of answer.
package com.dortatra.wcl;

public class CallDefinitions {

    /** What a call carries: voice, video, or either. */
    public enum CallType {
        CALLTYPE_UNKNOWN,
        CALLTYPE_VOICE,
        CALLTYPE_VOICE_ONLY,
        CALLTYPE_VIDEO,
        CALLTYPE_VIDEO_ONLY,
        CALLTYPE_VIDEO_BREAKOUT,
        CALLTYPE_VIDEO_ONLY_BREAKOUT
    }

    /** How an incoming call is answered. */
    public enum AnswerCallType {
        ANSWER_CALLTYPE_DEFAULT,
        ANSWER_CALLTYPE_VOICE
    }
}
