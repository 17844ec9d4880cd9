/*
 * Builds three lookup tables, each an int array indexed by an enum constant's ordinal, that turn a
 * control-channel action, a PubNub operation type or a channel kind into a small positive label.
 * All three are filled once in the static initializer when the class first loads. Any constant not
 * set there keeps the array default of 0.
 */
package app.chat;

import com.pubnub.api.enums.PNOperationType;

import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto;
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelActionDto;

public final class ChannelActionSwitchMaps {
    /**
     * Sized from values().length at load, so the table has a slot for every constant the enum has
     * at run time. A constant that is not listed below reads 0 rather than going out of bounds.
     */
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ControlChannelActionDto = new int[ControlChannelActionDto.values().length];
    public static final int[] $SwitchMap$com$pubnub$api$enums$PNOperationType;
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto;

    static {
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ControlChannelActionDto[ControlChannelActionDto.STREAMING.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ControlChannelActionDto[ControlChannelActionDto.BEGIN_STREAM.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ControlChannelActionDto[ControlChannelActionDto.END_STREAM.ordinal()] = 3;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ControlChannelActionDto[ControlChannelActionDto.FINISHED_STREAM.ordinal()] = 4;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ControlChannelActionDto[ControlChannelActionDto.RESTARTED_STREAM.ordinal()] = 5;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ControlChannelActionDto[ControlChannelActionDto.STREAM_VIEWERS.ordinal()] = 6;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ControlChannelActionDto[ControlChannelActionDto.PREPARING_STREAM.ordinal()] = 7;
        // Only the unsubscribe and subscribe operations get labels; every other PNOperationType
        // maps to 0.
        $SwitchMap$com$pubnub$api$enums$PNOperationType = new int[PNOperationType.values().length];
        $SwitchMap$com$pubnub$api$enums$PNOperationType[PNOperationType.PNUnsubscribeOperation.ordinal()] = 1;
        $SwitchMap$com$pubnub$api$enums$PNOperationType[PNOperationType.PNSubscribeOperation.ordinal()] = 2;
        // CONTROL and CONTROL_V2 receive different labels, 1 and 2, so the two stay
        // distinguishable. For example, a LIVESTREAM value yields table[LIVESTREAM.ordinal()] ==
        // 5.
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto = new int[ChannelDto.values().length];
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto[ChannelDto.CONTROL.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto[ChannelDto.CONTROL_V2.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto[ChannelDto.CHAT.ordinal()] = 3;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto[ChannelDto.PRESENCE.ordinal()] = 4;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto[ChannelDto.LIVESTREAM.ordinal()] = 5;
    }
}
