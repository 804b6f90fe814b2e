/*
 * Pairs a conversation id with its SessionType. Lombok supplies accessors, an all-fields
 * constructor, toString and equality over both fields.
 */
package com.evveza.im.business.message.entity_imp;

import com.evveza.im.business.message.constant.SessionType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class Session implements Serializable {
    private long id;
    private SessionType type;

}
