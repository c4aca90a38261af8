/*
 * Integer codes for custom attachment kinds, which the attachment subclasses pass to their
 * superclass constructor.
 */
package com.tortatix.esports.live.session.extension;

public interface CustomAttachmentType {

    int Text = 0;
    int Picture = 1;

    int PicAndText = 2;

    int PlayerAction = 3;

    int Census = 4;

    int KDA = 5;

    int Middle = 6;

}
